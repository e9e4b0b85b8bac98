// Local stand-in for MinIO (object storage): the npm package s3rver, an S3-compatible server.
// Listens on 127.0.0.1:9000 (minio.endpoint in application.yml), access key and secret S3RVER,
// makes the bucket "face" at start and keeps the objects in stubs/s3rver-data/.
// Run: node stubs/s3rver.js (bash stubs/start does it in the background).
const path = require('path');
const S3rver = require('s3rver');

const server = new S3rver({
  address: '127.0.0.1',
  port: 9000,
  silent: true,
  directory: path.join(__dirname, 's3rver-data'),
  configureBuckets: [{ name: 'face' }],
});
server
  .run()
  .then(({ address, port }) => {
    // Node closes an idle kept-alive connection after 5 s, but the MinIO client (OkHttp) reuses a
    // pooled connection idle under 10 s unchecked and cannot resend a streamed upload, so keep
    // idle connections open longer than OkHttp's 5-minute pool, as real MinIO does.
    server.httpServer.keepAliveTimeout = 6 * 60 * 1000;
    server.httpServer.headersTimeout = 6 * 60 * 1000 + 1000;
    console.log(`s3rver (MinIO stand-in) on ${address}:${port}`);
  })
  .catch((err) => {
    console.error(err);
    process.exit(1);
  });
