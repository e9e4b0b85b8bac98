// Local stand-in for MinIO (object storage): the npm package s3rver, an S3-compatible server.
// Listens on 127.0.0.1:9000 (minio.endpoint in application.yml), access key and secret S3RVER,
// makes the bucket "face" at start and keeps the objects in stubs/s3rver-data/.
// Run: node stubs/s3rver.js (bash stubs/start does it in the background).
const path = require('path');
const S3rver = require('s3rver');

new S3rver({
  address: '127.0.0.1',
  port: 9000,
  silent: true,
  directory: path.join(__dirname, 's3rver-data'),
  configureBuckets: [{ name: 'face' }],
})
  .run()
  .then(({ address, port }) => console.log(`s3rver (MinIO stand-in) on ${address}:${port}`))
  .catch((err) => {
    console.error(err);
    process.exit(1);
  });
